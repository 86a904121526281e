/*
 * The backend stand-in's endpoints for the chat part: sessions, history, read state, custom stickers
 * (expressions), translation, presence status, read receipts and groups. Messages are the rows of the "messages" table,
 * in the JSON shape of the app's message parser (id, seq, from_user_id, to_user_id, conversation, app_id,
 * timestamp, content = base64 thrift body, ...), as the IM send endpoint keeps them. Groups are rows of
 * "groups" (group_id, group_name, admin_id, member_list, ...); a group setting its members see (watermark, only-admin-invite)
 * is pushed to each member's stream as the IM sync notice of that setting, a member's own display scope to that member's. Translation has no engine here: each line
 * comes back as it was sent. Group send keeps what is sent to many users ("groupmsgs") and sends each of them the
 * message; a file sent to one user is kept in "p2pfiles" and its document message sent to that user. A conversation
 * pinned through the IM sync the app sends is kept in "session_tops" with its top index, which the sessions report.
 */
package backend;

import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.ControlPriType;
import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.imlib.thrift.GroupPropertiesContent;
import com.sellelor.imlib.thrift.GroupScopeNotifyContent;
import com.sellelor.imlib.thrift.GroupWatermarkNotifyContent;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.SyncMessageId;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.imlib.thrift.UcMessageHead;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChatEndpoints {
    private static final String UCC = "/uccserver/uccapi";

    private ChatEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        // An incremental sync (top 0) answers the conversations with a message since its start_time; a resync (top 1,
        // which the app asks after hiding every conversation it keeps) answers them all.
        server.route(UCC + "/v2/message/briefsessions", r -> ok(new JSONArray().put(sessions(store, user(r),
                "1".equals(r.param("top")) || r.param("start_time") == null ? 0 : num(r, "start_time")))));
        server.route(UCC + "/v2/message/contentbyid", r -> ok(history(store, user(r), r)));
        // A forwarded chat record (the message of the given seq) answers the messages it holds; any other seq,
        // the conversation's messages from it on.
        server.route(UCC + "/v2/message/contentbyseq", r -> {
            long seq = new JSONArray(r.param("data")).getLong(0);
            JSONObject record = store.get("messages", seq);
            UcMessageBody body = new UcMessageBody();
            if (record != null) new TDeserializer(new TBinaryProtocol.Factory()).deserialize(body, Base64.getDecoder().decode(record.getString("content")));
            JSONArray out = new JSONArray();
            if (body.isSetMessageForward()) {
                for (Long held : body.messageForward.seqList) {
                    if (store.get("messages", held) != null) out.put(store.get("messages", held));
                }
            } else {
                for (JSONObject m : conversation(store, user(r), num(r, "to_user_id"))) {
                    if (m.optLong("seq") >= seq) out.put(m);
                }
            }
            return ok(out);
        });
        server.route(UCC + "/v2/message/statuschangebyid", r -> {
            markRead(store, user(r), num(r, "to_user_id"));
            return ok(null);
        });
        server.route(UCC + "/v2/message/statuschangebatch", r -> {
            for (Long peer : peers(store, user(r), false).keySet()) markRead(store, user(r), peer);
            return ok(null);
        });
        server.route(UCC + "/v2/message/unreadusercount", r -> {
            JSONObject counts = new JSONObject();
            for (Map.Entry<Long, List<Long>> e : unreadUsers(store, new JSONArray(r.param("data"))).entrySet()) {
                counts.put(String.valueOf(e.getKey()), e.getValue().size());
            }
            return ok(counts);
        });
        server.route(UCC + "/v2/message/unreaduserlist", r -> {
            JSONObject lists = new JSONObject();
            for (Map.Entry<Long, List<Long>> e : unreadUsers(store, new JSONArray(r.param("data"))).entrySet()) {
                lists.put(String.valueOf(e.getKey()), new JSONArray(e.getValue()));
            }
            return ok(lists);
        });
        server.route(UCC + "/expression/save", r -> {
            long id = store.nextId();
            store.put("expressions", id, new JSONObject().put("index", id).put("user_id", user(r))
                    .put("name", r.param("name")).put("describe", r.param("desc")).put("url", r.param("url"))
                    .put("thumbnail", r.param("thumbnail")).put("type", num(r, "type")).put("status", 1)
                    .put("created", System.currentTimeMillis()).put("modified", System.currentTimeMillis()));
            return ok(null);
        });
        server.route(UCC + "/expression/list", r -> {
            JSONArray out = new JSONArray();
            List<JSONObject> rows = store.all("expressions");
            rows.sort(Comparator.comparingLong(o -> o.optLong("index")));
            // the user's stickers changed since the app's last sync (its timestamp), deleted ones with status 0
            long since = r.param("timestamp") == null ? 0 : num(r, "timestamp");
            for (JSONObject e : rows) {
                if (e.optLong("user_id") == user(r) && e.optLong("modified") >= since) out.put(e);
            }
            return BackendServer.Response.json(new JSONObject().put("code", 0).put("data", out)
                    .put("timestamp", System.currentTimeMillis()));
        });
        server.route(UCC + "/expression/delete", r -> {
            JSONArray ids = new JSONArray(r.param("data"));
            for (int i = 0; i < ids.length(); i++) {
                JSONObject e = store.get("expressions", ids.get(i));
                if (e != null) e.put("status", 0).put("modified", System.currentTimeMillis());
            }
            return ok(null);
        });
        server.route(UCC + "/translate/text", r -> {
            JSONObject data = new JSONObject(r.param("data"));
            JSONArray out = new JSONArray();
            for (String line : data.optString("q", data.optString("text")).split("\n")) {
                out.put(new JSONObject().put("src", line).put("dst", line));
            }
            return ok(out);
        });
        server.route("/presenceserver/presenceapi/presence/status*", r -> {
            JSONArray out = new JSONArray();
            if (r.param("getusers") != null) {
                JSONArray ids = new JSONArray(r.param("getusers"));
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject p = store.get("presence", ids.getLong(i));
                    out.put(new JSONObject().put("user_id", ids.getLong(i)).put("status", p == null ? 0 : p.optInt("status")));
                }
            }
            return ok(out);
        });
        registerGroups(server, store);
        registerGroupSend(server, store);
        registerP2PFile(server, store);
    }

    /**
     * Group send: one message to many users, kept in "groupmsgs" in the message shape the app parses (app_id
     * BroadcastAssist, the recipients in groupat_users). A text keeps content_type as its text type; a
     * content_desc with a media_type makes a media message.
     */
    private static void registerGroupSend(BackendServer server, Store store) {
        server.route(UCC + "/groupmsg/send", r -> {
            JSONObject content = new JSONObject(r.param("content"));
            JSONObject desc = content.optJSONObject("content_desc");
            UcMessageBody body = new UcMessageBody();
            if (desc != null && desc.has("media_type")) {
                body.setMedia(new MediaContent(desc.optInt("media_filesize"), ChatMediaType.findByValue(desc.optInt("media_type")),
                        desc.optString("media_down_url")).setMedia_thumb(desc.optString("media_thumb"))
                        .setMedia_filename(desc.optString("media_filename")).setMedia_duration(desc.optInt("media_duration")));
            } else {
                body.setText(new TextContent().setType((byte) content.optInt("content_type", 1)).setText(content.optString("content")));
            }
            JSONArray to = new JSONArray(r.param("to_user_ids"));
            JSONArray users = new JSONArray();
            for (int i = 0; i < to.length(); i++) users.put(new JSONObject().put("userID", to.getInt(i)).put("siteID", 1).put("resID", 0));
            long id = store.nextId();
            store.put("groupmsgs", id, new JSONObject().put("id", id).put("seq", ImEndpoints.nextSeq()).put("from_user_id", user(r)).put("from_site_id", 1)
                    .put("from_res_id", 0).put("to_user_id", user(r)).put("to_site_id", 1).put("to_res_id", 0)
                    .put("app_id", AppId.AppBroadcastAssist.getValue()).put("conversation", 0)
                    .put("protocol_id", (body.isSetMedia() ? ChatMessageId.MediaContent : ChatMessageId.TextContent).getValue())
                    .put("protocol_type", ChatMessageType.NormalChat.getValue()).put("timestamp", num(r, "rec_date") * 1000)
                    .put("is_read", 1).put("groupat_users", users.toString())
                    .put("content", Base64.getEncoder().encodeToString(new TSerializer(new TBinaryProtocol.Factory()).serialize(body))));
            // each recipient gets it as a one-to-one message from the sender
            for (int i = 0; i < to.length(); i++) {
                deliver(server, user(r), to.getInt(i), body.isSetMedia() ? ChatMessageId.MediaContent : ChatMessageId.TextContent, body);
            }
            return ok(null);
        });
        server.route(UCC + "/groupmsg/list", r -> {
            List<JSONObject> rows = store.all("groupmsgs");
            rows.sort(Comparator.comparingLong(o -> -o.optLong("id")));
            long from = num(r, "from_msg_id");
            long last = num(r, "last_msg_id");
            JSONArray out = new JSONArray();
            for (JSONObject m : rows) {
                long id = m.optLong("id");
                if (m.optLong("from_user_id") == user(r) && id > from && (last <= 0 || id < last) && out.length() < 20) out.put(m);
            }
            return ok(out);
        });
        server.route(UCC + "/groupmsg/delete", r -> {
            JSONArray ids = r.param("msg_ids") == null ? null : new JSONArray(r.param("msg_ids"));
            for (JSONObject m : store.all("groupmsgs")) {
                boolean listed = ids == null;
                for (int i = 0; ids != null && i < ids.length(); i++) listed |= ids.optLong(i) == m.optLong("id");
                if (listed && m.optLong("from_user_id") == user(r)) store.remove("groupmsgs", m.optLong("id"));
            }
            return ok(null);
        });
    }

    private static void registerGroups(BackendServer server, Store store) {
        server.route(UCC + "/group/info", r -> ok(new JSONArray().put(info(group(store, num(r, "group_id")), user(r)))));
        server.route(UCC + "/group/create", r -> {
            long id = store.nextId();
            JSONObject g = new JSONObject().put("group_id", id).put("group_name", r.param("group_name"))
                    .put("name_flag", num(r, "name_flag")).put("is_display", num(r, "is_display"))
                    .put("group_status", num(r, "group_status")).put("admin_id", user(r))
                    .put("created", System.currentTimeMillis()).put("member_list", new JSONArray());
            JSONArray members = new JSONObject(r.param("data")).getJSONArray("member");
            // tag_data: the picked tag values; the users who carry them join too.
            if (r.param("tag_data") != null) {
                for (long tagged : ContactEndpoints.tagMembers(store, new JSONArray(r.param("tag_data")))) members.put(new JSONObject().put("user_id", tagged));
            }
            addMembers(g, members, user(r));
            store.put("groups", id, g); // listed once its members are in
            return ok(new JSONArray().put(info(g, user(r))));
        });
        server.route(UCC + "/group/addMember", r -> {
            JSONObject data = new JSONObject(r.param("data"));
            JSONObject g = group(store, data.getLong("group_id"));
            addMembers(g, data.optJSONArray("member"), user(r));
            return ok(new JSONArray().put(info(g, user(r))));
        });
        server.route(UCC + "/group/kick", r -> {
            JSONObject g = group(store, num(r, "group_id"));
            JSONArray ids = new JSONObject(r.param("data")).optJSONArray("member_ids");
            for (int i = 0; ids != null && i < ids.length(); i++) leave(g, ids.getLong(i));
            return ok(new JSONArray().put(info(g, user(r))));
        });
        server.route(UCC + "/group/nameUpdate", r -> {
            JSONObject data = new JSONObject(r.param("data"));
            JSONObject g = group(store, data.getLong("group_id"));
            g.put("group_name", data.getString("group_name")).put("name_flag", 1);
            return ok(new JSONArray().put(info(g, user(r))));
        });
        server.route(UCC + "/group/quit", r -> {
            leave(group(store, num(r, "group_id")), user(r));
            return ok(null);
        });
        server.route(UCC + "/group/end", r -> {
            group(store, num(r, "group_id")).put("group_status", 1);
            return ok(null);
        });
        server.route(UCC + "/group/transfer", r -> {
            group(store, num(r, "group_id")).put("admin_id", num(r, "transferee"));
            return ok(null);
        });
        server.route(UCC + "/group/remind", r -> {
            member(group(store, num(r, "group_id")), user(r)).put("rule", num(r, "rule")).put("remindtime", num(r, "remindtime"));
            return ok(null);
        });
        server.route(UCC + "/group/watermark", r -> {
            JSONObject g = group(store, num(r, "group_id")).put("watermark", num(r, "watermark"));
            tellMembers(server, r, g, SyncMessageId.GroupWatermarkNotify,
                    new UcMessageBody().setGroupWatermark(new GroupWatermarkNotifyContent(g.getInt("group_id"), g.getInt("watermark"))));
            return ok(null);
        });
        server.route(UCC + "/group/invitestatus", r -> {
            JSONObject g = group(store, num(r, "group_id")).put("onlyAdminInvite", num(r, "onlyAdminInvite"));
            tellMembers(server, r, g, SyncMessageId.GroupPropertiesNotify, new UcMessageBody().setGroupProperties(
                    new GroupPropertiesContent(g.getInt("group_id"), g.optInt("reachCountLimit"), g.getInt("onlyAdminInvite"))));
            return ok(null);
        });
        server.route(UCC + "/group/logoUpdate", r -> {
            group(store, num(r, "group_id")).put("group_logo", r.param("logo_url"));
            return ok(null);
        });
        server.route(UCC + "/group/setScope", r -> {
            int groupId = (int) num(r, "group_id"), scope = (int) num(r, "display_scope");
            member(group(store, groupId), user(r)).put("display_scope", scope);
            // the scope is the user's own: the notice goes to that user's devices alone
            tell(server, r, (int) user(r), SyncMessageId.GroupScopeNotify, new UcMessageBody().setGroupScope(new GroupScopeNotifyContent(groupId, scope)));
            return ok(null);
        });
        server.route(UCC + "/group/nodisturb", r -> {
            member(group(store, num(r, "group_id")), user(r)).put("is_disturb", num(r, "type"));
            return ok(null);
        });
    }

    /**
     * The one sync entry: each conversation with a message sent at or after start (a time), its last message, the
     * unread counts and the groups and users in them.
     */
    private static JSONObject sessions(Store store, long user, long start) throws Exception {
        JSONArray last = new JSONArray();
        JSONArray status = new JSONArray();
        JSONArray groups = new JSONArray();
        JSONArray contacts = new JSONArray();
        for (Map.Entry<Long, List<JSONObject>> e : peers(store, user, false).entrySet()) {
            List<JSONObject> msgs = e.getValue();
            if (msgs.get(msgs.size() - 1).optLong("timestamp") < start) continue;
            last.put(pinned(store, user, e.getKey(), msgs.get(msgs.size() - 1)));
            JSONObject read = store.get("chat_read", user + ":" + e.getKey());
            long readSeq = read == null ? 0 : read.getLong("seq");
            int unread = 0;
            for (JSONObject m : msgs) {
                if (m.optLong("from_user_id") != user && m.optLong("seq") > readSeq) unread++;
            }
            status.put(new JSONObject().put("conv_id", msgs.get(msgs.size() - 1).optInt("conversation")).put("count", unread).put("sys_count", 0));
            JSONObject g = store.get("groups", e.getKey());
            JSONObject profile = g == null ? ContactEndpoints.profile(store, e.getKey()) : null;
            if (g != null) groups.put(info(g, user));
            else if (profile != null) contacts.put(profile);
        }
        return new JSONObject().put("msg_list", last).put("contact_info", contacts).put("group_info", groups)
                .put("conv_status", status).put("groupat_counts", new JSONObject());
    }

    /** The conversation's last message as the sessions report it: with the top index of the user's pin on the peer, if any. */
    static JSONObject pinned(Store store, long user, long peer, JSONObject last) throws Exception {
        JSONObject top = store.get("session_tops", user + ":" + peer);
        return top == null ? last : new JSONObject(last.toString()).put("topindex", top.getLong("topindex"));
    }

    /**
     * Keeps a pin (SessionTopSet) or drops it (SessionTopUnset) that a user's app sends through the IM sync, by user and
     * peer; a pin gets the index after the user's highest. Returns the body to deliver, carrying that index.
     */
    static byte[] pin(Store store, UcMessageHead head, byte[] body) throws Exception {
        UcMessageBody content = new UcMessageBody();
        new TDeserializer(new TBinaryProtocol.Factory()).deserialize(content, body);
        String key = head.from.userID + ":" + content.sessionTop.to.userID;
        if (head.protocolid == SyncMessageId.SessionTopUnset.getValue()) {
            store.remove("session_tops", key);
            return body;
        }
        long highest = 0;
        for (Map.Entry<String, JSONObject> e : store.table("session_tops").entrySet()) {
            if (e.getKey().startsWith(head.from.userID + ":")) highest = Math.max(highest, e.getValue().getLong("topindex"));
        }
        store.put("session_tops", key, new JSONObject().put("topindex", highest + 1));
        content.sessionTop.setTopindex(highest + 1);
        return new TSerializer(new TBinaryProtocol.Factory()).serialize(content);
    }

    /**
     * A conversation's messages but those taken back, newest first as the app reads them, at most count of them, sent
     * before end_time (a time) when given; with reverse 1, up to start_time (a message's seq) as well; otherwise sent
     * after start_time (a time) when given.
     */
    private static JSONArray history(Store store, long user, BackendServer.Request r) throws Exception {
        List<JSONObject> msgs = conversation(store, user, num(r, "to_user_id"));
        // A message taken back is not answered (its revocation is).
        Set<Long> revoked = new HashSet<>();
        for (JSONObject m : msgs) {
            UcMessageBody body = new UcMessageBody();
            new TDeserializer(new TBinaryProtocol.Factory()).deserialize(body, Base64.getDecoder().decode(m.getString("content")));
            if (body.isSetRevocation()) revoked.add(body.revocation.seq);
        }
        long end = r.param("end_time") == null ? Long.MAX_VALUE : num(r, "end_time");
        long endSeq = Long.MAX_VALUE;
        long after = 0;
        if ("1".equals(r.param("reverse")) && r.param("start_time") != null && num(r, "start_time") > 0) {
            endSeq = num(r, "start_time") + 1;
        } else if (r.param("start_time") != null) {
            after = num(r, "start_time");
        }
        long count = r.param("count") == null ? Long.MAX_VALUE : num(r, "count");
        List<JSONObject> picked = new ArrayList<>();
        for (int i = msgs.size() - 1; i >= 0 && picked.size() < count; i--) {
            if (msgs.get(i).optLong("seq") < endSeq && msgs.get(i).optLong("timestamp") < end
                    && msgs.get(i).optLong("timestamp") > after && !revoked.contains(msgs.get(i).optLong("seq"))) {
                picked.add(msgs.get(i));
            }
        }
        return new JSONArray(picked);
    }

    /**
     * The user's conversations by peer (the other user, or the group), each oldest first; with conf, a conference's
     * chat (app_id 7, to its group) is in its group's conversation too.
     */
    private static Map<Long, List<JSONObject>> peers(Store store, long user, boolean conf) {
        List<JSONObject> all = store.all("messages");
        all.sort(Comparator.comparingLong(m -> m.optLong("seq")));
        Map<Long, List<JSONObject>> byPeer = new LinkedHashMap<>();
        for (JSONObject m : all) {
            if (m.optInt("app_id") != 1 && !(conf && m.optInt("app_id") == 7)) continue; // chat messages only, not the sync and ack kinds
            long from = m.optLong("from_user_id");
            long to = m.optLong("to_user_id");
            JSONObject g = store.get("groups", to);
            long peer;
            if (g != null) {
                JSONObject in = member(g, user); // a member who left gets none of what was sent after
                if (in == null || in.optInt("join_state") != 0 && m.optLong("timestamp") > in.optLong("left_at")) continue;
                peer = to;
            } else if (from == user || to == user) {
                peer = from == user ? to : from;
            } else {
                continue;
            }
            byPeer.computeIfAbsent(peer, k -> new ArrayList<>()).add(m);
        }
        return byPeer;
    }

    private static List<JSONObject> conversation(Store store, long user, long peer) {
        List<JSONObject> msgs = peers(store, user, true).get(peer);
        return msgs == null ? new ArrayList<>() : msgs;
    }

    /** By message seq: who the message went to (the peer, or the group's members) and has not read it yet. */
    private static Map<Long, List<Long>> unreadUsers(Store store, JSONArray seqs) {
        Map<Long, List<Long>> unread = new LinkedHashMap<>();
        for (JSONObject m : store.all("messages")) {
            long seq = m.optLong("seq");
            boolean asked = false;
            for (int i = 0; i < seqs.length(); i++) asked |= seqs.optLong(i) == seq;
            if (!asked) continue;
            long from = m.optLong("from_user_id");
            long to = m.optLong("to_user_id");
            JSONObject g = store.get("groups", to);
            List<Long> readers = new ArrayList<>();
            JSONArray members = g == null ? null : g.optJSONArray("member_list");
            if (g == null) readers.add(to);
            for (int i = 0; members != null && i < members.length(); i++) {
                long id = members.optJSONObject(i).optLong("user_id");
                if (id != from && members.optJSONObject(i).optInt("join_state") == 0) readers.add(id);
            }
            List<Long> notRead = new ArrayList<>();
            for (long reader : readers) {
                JSONObject read = store.get("chat_read", reader + ":" + (g == null ? from : to));
                if (read == null || read.optLong("seq") < seq) notRead.add(reader);
            }
            unread.put(seq, notRead);
        }
        return unread;
    }

    static void markRead(Store store, long user, long peer) throws Exception {
        List<JSONObject> msgs = conversation(store, user, peer);
        long seq = msgs.isEmpty() ? 0 : msgs.get(msgs.size() - 1).optLong("seq");
        store.put("chat_read", user + ":" + peer, new JSONObject().put("seq", seq));
    }

    private static JSONObject group(Store store, long id) throws Exception {
        JSONObject g = store.get("groups", id);
        if (g == null) throw new IllegalArgumentException("no group " + id);
        return g;
    }

    /** The group as /group/all gives it to the user (its pinyin too), naming its type (is_display) as /group/all's reader takes it. */
    private static JSONObject info(JSONObject group, long user) throws Exception {
        JSONObject g = ContactEndpoints.listed(group, user);
        return g.put("is_display", g.optInt("is_display", 1));
    }

    private static void addMembers(JSONObject g, JSONArray members, long admin) throws Exception {
        if (member(g, admin) == null) members = (members == null ? new JSONArray() : members)
                .put(new JSONObject().put("user_id", admin));
        for (int i = 0; members != null && i < members.length(); i++) {
            long id = members.getJSONObject(i).getLong("user_id");
            JSONObject m = member(g, id);
            if (m == null) {
                m = new JSONObject().put("user_id", id);
                g.getJSONArray("member_list").put(m);
            }
            m.put("join_time", System.currentTimeMillis() / 1000).put("join_state", 0);
        }
        g.put("member_count", joined(g));
    }

    private static void leave(JSONObject g, long user) throws Exception {
        JSONObject m = member(g, user);
        if (m != null) m.put("join_state", 1).put("left_at", System.currentTimeMillis());
        g.put("member_count", joined(g));
    }

    private static int joined(JSONObject g) {
        int n = 0;
        JSONArray list = g.optJSONArray("member_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optJSONObject(i).optInt("join_state") == 0) n++;
        }
        return n;
    }

    /** Pushes a group setting's sync notice to each member's stream, as the server tells every member's devices. */
    private static void tellMembers(BackendServer server, BackendServer.Request r, JSONObject g, SyncMessageId kind, UcMessageBody body)
            throws Exception {
        JSONArray members = g.getJSONArray("member_list");
        for (int i = 0; i < members.length(); i++) {
            tell(server, r, members.getJSONObject(i).getInt("user_id"), kind, body);
        }
    }

    /** Pushes the IM sync notice to one user's stream. */
    private static void tell(BackendServer server, BackendServer.Request r, int user, SyncMessageId kind, UcMessageBody body) throws Exception {
        ImEndpoints.push(server, user, AppId.AppSync, kind.getValue(), ImEndpoints.device(server, r), ImEndpoints.nextSeq(), body);
    }

    private static JSONObject member(JSONObject g, long user) {
        JSONArray list = g.optJSONArray("member_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optJSONObject(i).optLong("user_id") == user) return list.optJSONObject(i);
        }
        return null;
    }

    /** A one-to-one chat message the server sends in a user's name: numbered, kept and pushed as the IM send API does. */
    private static void deliver(BackendServer server, long from, long to, ChatMessageId kind, UcMessageBody body) throws Exception {
        UcMessageHead head = new UcMessageHead();
        head.id = (int) server.store.nextId();
        head.appid = (short) AppId.AppChat.getValue();
        head.protocoltype = (byte) ChatMessageType.NormalChat.getValue();
        head.protocolid = (short) kind.getValue();
        head.from = new JID((int) from, 1, 0);
        head.to = new JID((int) to, 1, 0);
        head.controlPri = (byte) (ControlPriType.unread_count_type.getValue() | ControlPriType.display_type.getValue()
                | ControlPriType.webpush_send_type.getValue() | ControlPriType.webpush_count_type.getValue());
        ImEndpoints.number(server, head);
        ImEndpoints.deliver(server, head, new TSerializer(new TBinaryProtocol.Factory()).serialize(body));
    }

    private static long user(BackendServer.Request r) {
        String uid = r.exchange().getRequestHeaders().getFirst("uc_uid");
        return uid != null ? Long.parseLong(uid) : r.param("user_id") == null ? 0 : num(r, "user_id");
    }

    private static long num(BackendServer.Request r, String name) {
        return Long.parseLong(r.param(name).trim());
    }

    private static BackendServer.Response ok(Object data) throws Exception {
        JSONObject body = new JSONObject().put("code", 0).put("msg", "ok").put("timestamp", System.currentTimeMillis());
        if (data != null) body.put("data", data);
        return BackendServer.Response.json(body);
    }

    /**
     * A file sent to one user: the file record is kept in "p2pfiles" and the server's document message (a normal
     * chat) is sent to that user, kept in "messages" and pushed as the IM send endpoint does.
     */
    private static void registerP2PFile(BackendServer server, Store store) {
        server.route(UCC + "/p2p/file/save", r -> {
            JSONObject data = new JSONObject(r.param("data"));
            long id = store.nextId();
            JSONObject file = new JSONObject(data.toString()).put("content_id", id).put("user_id", user(r))
                    .put("to_user_id", num(r, "to_user_id")).put("op_type", num(r, "op_type"));
            store.put("p2pfiles", id, file);
            UcMessageBody body = new UcMessageBody().setDocSend(new DocumentContent(id, data.optString("doc_name"),
                    data.optString("down_url"), data.optInt("size"), (int) user(r)));
            deliver(server, user(r), num(r, "to_user_id"), ChatMessageId.DocumentSend, body);
            return ok(file);
        });
    }
}
