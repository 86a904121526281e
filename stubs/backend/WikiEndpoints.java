/*
 * The backend stand-in's endpoints for the wiki (/wikiserver, /filelibrary) part. Folders, notes, notices
 * (messages, their content a base64 thrift UcMessageBody carrying the WikiContent, also pushed over IM to the user they are for), templates and file-library entries are rows of "wiki_folders", "wiki_notes", "wiki_messages",
 * "wiki_templates" and "file_library", in the JSON shapes the wiki module's entities read (folder_id, note_id,
 * last_modified_at, ...). The caller is the User-Id header; a note lock is held by a device, the device number
 * being the caller session's "customer_id" in "sessions" (the user id when there is none). Answers are
 * {code, msg, data}; 15106 is "note not found", 15120 "folder still holds notes", 15113 "already shared to
 * the conference". A change to a folder or note is pushed to its owner's devices (the device that made it is named as
 * the sender: the Session-Id's res_id), and a shared note's update or deletion is a notice for the users it is shared with.
 */
package backend;

import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.imlib.thrift.WikiContent;

import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class WikiEndpoints {
    private static final String WIKI = "/wikiserver";

    private WikiEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.route(WIKI + "/folder/pull", r -> ok(changedSince(store, "wiki_folders", user(r), body(r).optLong("start_time"))));
        server.route(WIKI + "/folder/create", r -> {
            JSONObject b = body(r);
            long id = store.nextId();
            JSONObject folder = store.put("wiki_folders", id, touch(new JSONObject().put("folder_id", id)
                    .put("parent_id", b.optLong("parent_id")).put("third_type", b.optInt("third_type"))
                    .put("third_id", user(r)).put("folder_name", b.optString("folder_name"))
                    .put("sort_num", id).put("is_deleted", 0).put("created_at", now()), r));
            push(server, user(r), 593, folder, r);
            return ok(folder);
        });
        server.route(WIKI + "/folder/update", r -> {
            JSONObject b = body(r);
            JSONObject folder = store.get("wiki_folders", b.optLong("folder_id"));
            if (folder == null || folder.optInt("is_deleted") == 1) return fail(15106);
            folder.put("parent_id", b.optLong("parent_id")).put("folder_name", b.optString("folder_name"));
            if (b.optLong("sort_num") != 0) folder.put("sort_num", b.optLong("sort_num"));
            push(server, folder.optLong("third_id"), 594, touch(folder, r), r);
            return ok(folder);
        });
        server.route(WIKI + "/delete", r -> delete(server, body(r), r));
        server.route(WIKI + "/note/pull", r -> ok(changedSince(store, "wiki_notes", user(r), body(r).optLong("start_time"))));
        server.route(WIKI + "/note/create", r -> {
            JSONObject b = body(r);
            long id = store.nextId();
            JSONObject note = new JSONObject().put("note_id", id).put("folder_id", b.optLong("folder_id"))
                    .put("title", b.optString("title")).put("content", b.optString("content"))
                    .put("keywords", b.optString("keywords")).put("template_id", b.optLong("template_id"))
                    .put("from_type", b.optInt("from_type")).put("from_id", b.optString("from_id"))
                    .put("version", 1).put("sort_num", id).put("type", 1).put("is_edit", 1).put("is_deleted", 0)
                    .put("created_at", now()).put("created_user_id", user(r)).put("modified_at", now())
                    .put("third_id", user(r));
            if (b.optInt("is_lock", 0) == 1) note.put("lock", lock(store, id, r));
            return ok(store.put("wiki_notes", id, touch(note, r)));
        });
        server.route(WIKI + "/note/update", r -> {
            JSONObject b = body(r);
            JSONObject note = liveNote(store, b.optLong("note_id"));
            if (note == null) return fail(15106);
            note.put("folder_id", b.optLong("folder_id")).put("title", b.optString("title"))
                    .put("content", b.optString("content")).put("keywords", b.optString("keywords"))
                    .put("modified_comment", b.optString("modified_comment"))
                    .put("version", note.optLong("version") + 1).put("modified_at", now())
                    .put("modified_user_id", user(r));
            if (b.optInt("is_unlock") == 1) note.remove("lock");
            push(server, note.optLong("third_id"), 578, touch(note, r), r);
            notifySharees(server, note, 608, b.optJSONArray("share_to_user_ids"), r);
            return ok(note);
        });
        server.route(WIKI + "/note/move", r -> {
            JSONObject b = body(r);
            JSONObject note = liveNote(store, b.optLong("note_id"));
            if (note == null) return fail(15106);
            if (store.get("wiki_folders", b.optLong("folder_id")) == null) return fail(15106);
            note.put("folder_id", b.optLong("folder_id")).put("sort_num", b.optLong("sort_num"));
            push(server, note.optLong("third_id"), 580, touch(note, r), r);
            return ok(note);
        });
        server.route(WIKI + "/note/search", r -> {
            String keyword = r.param("keyword") == null ? "" : r.param("keyword");
            int page = Math.max(1, (int) num(r, "page")), count = r.param("count") == null ? 15 : (int) num(r, "count");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject n : byModified(store, "wiki_notes")) {
                if (n.optInt("is_deleted") == 0 && n.optLong("third_id") == num(r, "third_id")
                        && (n.optString("title").contains(keyword) || n.optString("keywords").contains(keyword))) {
                    found.add(n);
                }
            }
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * count; i < Math.min(found.size(), page * count); i++) list.put(found.get(i));
            return ok(new JSONObject().put("total_count", found.size()).put("data_list", list));
        });
        server.route(WIKI + "/note/detail", r -> {
            JSONObject note = liveNote(store, num(r, "note_id"));
            return note == null ? fail(15106) : ok(note);
        });
        server.route(WIKI + "/note/detail_by_from", r -> {
            for (JSONObject n : store.all("wiki_notes")) {
                if (n.optInt("is_deleted") == 0 && n.optInt("from_type") == num(r, "from_type")
                        && n.optString("from_id").equals(r.param("from_id")) && n.optLong("third_id") == user(r)) {
                    return ok(n);
                }
            }
            return fail(15106);
        });
        server.route(WIKI + "/note/share", r -> {
            JSONObject b = body(r);
            JSONObject note = liveNote(store, b.optLong("note_id"));
            if (note == null) return fail(15106);
            String code = note.optString("share_code", "");
            if (code.isEmpty()) note.put("share_code", code = Long.toString(store.nextId(), 36));
            JSONArray results = new JSONArray();
            JSONArray shareTo = b.optJSONArray("share_to");
            for (int i = 0; shareTo != null && i < shareTo.length(); i++) {
                JSONObject to = shareTo.getJSONObject(i);
                JSONArray ids = to.optJSONArray("ids");
                for (int k = 0; ids != null && k < ids.length(); k++) {
                    note.put("shared_with", note.optJSONArray("shared_with") == null
                            ? new JSONArray().put(ids.getLong(k)) : note.getJSONArray("shared_with").put(ids.getLong(k)));
                    notify(server, ids.getLong(k), 583, brief(note), r);
                }
                results.put(new JSONObject().put("type", to.optInt("type")).put("success_ids", ids == null ? new JSONArray() : ids)
                        .put("fail_ids", new JSONArray()));
            }
            return ok(new JSONObject().put("share_code", code).put("share_result", results));
        });
        server.route(WIKI + "/share/detail", r -> {
            JSONObject note = liveNote(store, num(r, "note_id"));
            String code = r.param("share_code");
            if (note == null || (code != null && !code.isEmpty() && !code.equals(note.optString("share_code")))) return fail(15106);
            return ok(new JSONObject(note.toString()).put("type", note.optLong("third_id") == user(r) ? 1 : 2)
                    .put("is_edit", note.optLong("third_id") == user(r) ? 1 : 0));
        });
        server.route(WIKI + "/note/lock", r -> {
            JSONObject note = liveNote(store, body(r).optLong("note_id"));
            if (note == null) return fail(15106);
            JSONObject held = note.optJSONObject("lock");
            if (held != null && held.optLong("device_num") != device(store, r)) return fail(15101);
            note.put("lock", lock(store, note.getLong("note_id"), r));
            return ok(null);
        });
        server.route(WIKI + "/note/unlock", r -> {
            JSONObject note = liveNote(store, body(r).optLong("note_id"));
            if (note == null) return fail(15106);
            JSONObject held = note.optJSONObject("lock");
            if (held != null && held.optLong("device_num") == device(store, r)) note.remove("lock");
            return ok(null);
        });
        server.route(WIKI + "/note/lock_status", r -> {
            JSONArray out = new JSONArray(), ids = body(r).optJSONArray("note_ids");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject note = store.get("wiki_notes", ids.getLong(i));
                JSONObject held = note == null ? null : note.optJSONObject("lock");
                out.put(new JSONObject().put("note_id", ids.getLong(i)).put("is_lock", held != null).put("lock_info", held));
            }
            return ok(out);
        });
        server.route(WIKI + "/note/current_event_share_status", r -> {
            JSONArray out = new JSONArray(), ids = body(r).optJSONArray("note_ids");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject note = store.get("wiki_notes", ids.getLong(i));
                JSONObject info = note == null ? null : note.optJSONObject("event_share");
                out.put(new JSONObject().put("note_id", ids.getLong(i)).put("is_share", info != null).put("share_info", info));
            }
            return ok(out);
        });
        server.route(WIKI + "/note/share_current_event", r -> {
            JSONObject note = liveNote(store, body(r).optLong("note_id"));
            if (note == null) return fail(15106);
            if (note.optJSONObject("event_share") != null) return fail(15113);
            String[] from = note.optString("from_id").split("\\|");
            note.put("event_share", new JSONObject().put("share_at", now()).put("share_user_id", user(r))
                    .put("event_id", from.length > 0 && !from[0].isEmpty() ? Long.parseLong(from[0]) : 0)
                    .put("event_start_time", from.length > 1 ? Long.parseLong(from[1]) : 0));
            return ok(null);
        });
        server.route(WIKI + "/message/unread_count", r -> {
            int unread = 0;
            for (JSONObject m : store.all("wiki_messages")) {
                if (m.optLong("to_user_id") == user(r) && m.optInt("is_read") == 0) unread++;
            }
            return ok(new JSONObject().put("unread_count", unread));
        });
        server.route(WIKI + "/message/list", r -> {
            long end = num(r, "end_time");
            int count = r.param("count") == null ? 15 : (int) num(r, "count"), readType = (int) num(r, "read_type");
            List<JSONObject> rows = store.all("wiki_messages");
            rows.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("seq")).reversed());
            JSONArray out = new JSONArray();
            for (JSONObject m : rows) {
                if (out.length() >= count) break;
                boolean wanted = readType == 0 || (readType == 1 ? m.optInt("is_read") == 0 : m.optInt("is_read") == 1);
                if (m.optLong("to_user_id") == user(r) && (end == 0 || m.optLong("seq") < end) && wanted) out.put(m);
            }
            return ok(out);
        });
        server.route(WIKI + "/message/ackread", r -> {
            for (JSONObject m : store.all("wiki_messages")) {
                if (m.optLong("to_user_id") == user(r)) m.put("is_read", 1);
            }
            return ok(null);
        });
        server.route(WIKI + "/template/detail", r -> {
            JSONObject t = store.get("wiki_templates", num(r, "template_id"));
            return t == null ? fail(15106) : ok(t);
        });
        server.route(WIKI + "/template/detail_by_category_id", r -> {
            long category = r.param("category_id") == null ? 1 : num(r, "category_id");
            for (JSONObject t : store.all("wiki_templates")) {
                if (t.optLong("category_id") == category) return ok(t);
            }
            long id = store.nextId();
            return ok(store.put("wiki_templates", id, new JSONObject().put("template_id", id).put("is_default", 1)
                    .put("category_id", category).put("title", "").put("content", "").put("created_at", now())));
        });
        server.route("/filelibrary/file/create", r -> {
            JSONObject b = body(r);
            long id = store.nextId();
            String name = b.optString("file_name");
            return ok(store.put("file_library", id, new JSONObject().put("file_id", id).put("file_name", name)
                    .put("file_info", b.optString("file_info")).put("info_type", b.optInt("info_type"))
                    .put("file_size", b.optLong("file_size")).put("file_suffix", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "")
                    .put("is_dir", 0).put("lib_id", b.optInt("lib_external_type")).put("parent_id", b.optInt("parent_id"))
                    .put("file_thumb", "").put("file_thumb_type", 0).put("file_duration", 0).put("comment_count", 0)
                    .put("seq", id).put("update_time", now()).put("creator_id", user(r)).put("creator_name", "")
                    .put("create_time", now()).put("lib_external_id", b.optString("lib_external_id"))));
        });
    }

    /** Deletes a folder (target_type 1, with its notes when forced) or a note; answers what went with it. */
    private static BackendServer.Response delete(BackendServer server, JSONObject b, BackendServer.Request r) throws Exception {
        Store store = server.store;
        long id = b.optLong("id");
        JSONArray folders = new JSONArray(), notes = new JSONArray();
        JSONObject folder = b.optInt("target_type") == 1 ? store.get("wiki_folders", id) : null;
        if (b.optInt("target_type") == 1) {
            if (folder == null || folder.optInt("is_deleted") == 1) return fail(15106);
            List<JSONObject> inside = new ArrayList<>();
            for (JSONObject n : store.all("wiki_notes")) {
                if (n.optLong("folder_id") == id && n.optInt("is_deleted") == 0) inside.add(n);
            }
            if (!inside.isEmpty() && b.optInt("is_force_delete", 1) == 0) return fail(15120);
            for (JSONObject n : inside) {
                touch(n.put("is_deleted", 1), r);
                notes.put(n.getLong("note_id"));
                notifySharees(server, n, 609, null, r);
            }
            touch(folder.put("is_deleted", 1), r);
            push(server, folder.optLong("third_id"), 595, new JSONObject().put("id", id).put("is_permanent_delete", 0)
                    .put("indirect_delete_folder_ids", folders).put("indirect_delete_note_ids", notes), r);
        } else {
            JSONObject note = liveNote(store, id);
            if (note == null) return fail(15106);
            push(server, note.optLong("third_id"), 579, touch(note.put("is_deleted", 1), r), r);
            notifySharees(server, note, 609, null, r);
        }
        return ok(new JSONObject().put("success_ids", new JSONArray().put(id)).put("fail_ids", new JSONArray()).put("indirect_delete_folder_ids", folders)
                .put("indirect_delete_note_ids", notes));
    }

    /** The caller's rows (and notes shared with them) changed after a time; a start of 0 gives all. */
    private static JSONArray changedSince(Store store, String table, long user, long since) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject row : byModified(store, table)) {
            JSONArray with = row.optJSONArray("shared_with");
            boolean shared = with != null && with.toString().matches(".*[\\[,]" + user + "[\\],].*");
            if ((row.optLong("third_id") == user || shared) && row.optLong("last_modified_at") > since) {
                out.put(shared && row.optLong("third_id") != user ? new JSONObject(row.toString()).put("type", 2).put("is_edit", 0) : row);
            }
        }
        return out;
    }

    private static List<JSONObject> byModified(Store store, String table) {
        List<JSONObject> rows = store.all(table);
        rows.sort(Comparator.comparingLong(o -> o.optLong("last_modified_at")));
        return rows;
    }

    /**
     * Keeps a notice (its content the WikiContent text) for the user and pushes it to the user's IM stream; its seq is the
     * time it was sent, which the notice list shows.
     */
    static void notify(BackendServer server, long to, int protocolId, String content, BackendServer.Request r) throws Exception {
        long seq = nextTime();
        UcMessageBody body = new UcMessageBody().setWiki(new WikiContent().setContent(content));
        server.store.put("wiki_messages", seq, new JSONObject().put("seq", seq).put("to_user_id", to).put("app_id", 22)
                .put("protocol_id", protocolId).put("protocol_type", 0).put("is_read", 0).put("from_user_id", user(r))
                .put("from_site_id", 0).put("content", Base64.getEncoder().encodeToString(new TSerializer(new TBinaryProtocol.Factory()).serialize(body))));
        ImEndpoints.push(server, (int) to, AppId.AppWiki, protocolId, ImEndpoints.device(server, r), seq, body);
    }

    /** Pushes a change to the owner's devices (the device that made it knows it as its own and skips it); no notice is kept. */
    private static void push(BackendServer server, long owner, int protocolId, JSONObject content, BackendServer.Request r) throws Exception {
        ImEndpoints.push(server, (int) owner, AppId.AppWiki, protocolId, ImEndpoints.device(server, r), nextTime(),
                new UcMessageBody().setWiki(new WikiContent().setContent(content.toString())));
    }

    /** Tells the users the note is shared with, and any more named, that it changed (608) or went (609); not the caller. */
    private static void notifySharees(BackendServer server, JSONObject note, int protocolId, JSONArray more, BackendServer.Request r) throws Exception {
        Set<Long> to = new LinkedHashSet<>();
        for (JSONArray ids : new JSONArray[]{note.optJSONArray("shared_with"), more}) {
            for (int i = 0; ids != null && i < ids.length(); i++) to.add(ids.getLong(i));
        }
        to.remove(user(r));
        for (long user : to) notify(server, user, protocolId, brief(note), r);
    }

    private static String brief(JSONObject note) throws Exception {
        return new JSONObject().put("note_id", note.optLong("note_id")).put("title", note.optString("title")).toString();
    }

    private static JSONObject lock(Store store, long noteId, BackendServer.Request r) throws Exception {
        return new JSONObject().put("note_id", noteId).put("editor_user_id", user(r)).put("device_num", device(store, r))
                .put("lock_time", now());
    }

    private static long device(Store store, BackendServer.Request r) {
        String sessionId = header(r, "Session-Id");
        JSONObject session = sessionId == null ? null : store.get("sessions", sessionId);
        return session == null ? user(r) : session.optLong("customer_id", session.optLong("user_id"));
    }

    private static JSONObject liveNote(Store store, long id) {
        JSONObject note = store.get("wiki_notes", id);
        return note == null || note.optInt("is_deleted") == 1 ? null : note;
    }

    private static JSONObject touch(JSONObject row, BackendServer.Request r) throws Exception {
        return row.put("last_modified_at", nextTime()).put("last_modified_user_id", user(r));
    }

    /** Strictly increasing, so a pull from the last time seen misses no change made in the same millisecond. */
    private static synchronized long nextTime() {
        lastTouch = Math.max(now(), lastTouch + 1);
        return lastTouch;
    }

    private static long lastTouch;

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long user(BackendServer.Request r) {
        String id = header(r, "User-Id");
        return id == null ? 0 : Long.parseLong(id);
    }

    private static String header(BackendServer.Request r, String name) {
        List<String> values = r.headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static long num(BackendServer.Request r, String name) {
        String v = r.param(name);
        return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
    }

    private static JSONObject body(BackendServer.Request r) throws Exception {
        String text = r.bodyText();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static BackendServer.Response ok(Object data) throws Exception {
        return BackendServer.Response.json(new JSONObject().put("code", 0).put("msg", "").put("data", data == null ? JSONObject.NULL : data));
    }

    private static BackendServer.Response fail(int code) throws Exception {
        return BackendServer.Response.json(new JSONObject().put("code", code).put("msg", "error " + code));
    }
}
