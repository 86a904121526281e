/*
 * The backend stand-in's endpoints for the chat part's lists: the meeting-room administrator's recording records
 * (<cluster>/uniform/admin/record/*). Records are the rows of "room_records" (id, eventId, roomId, roomName, userId,
 * userName, type, action, status, recordState, readState, time), newest first, a page of "count" at a time; the
 * unread count is those with readState 0. The conference sessions (/v2/message/meetingsessions) are the conversations
 * of the conference messages in "messages" (app_id 7) the user sent or was sent, or that went to a group the user is in,
 * each with the top index of the user's pin on it (ChatEndpoints' "session_tops"), as the chat sessions give it.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatListsEndpoints {
    private static final String ADMIN = "/uniform/admin";

    private ChatListsEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.route(ADMIN + "/record/list", req -> {
            JSONObject in = body(req);
            List<JSONObject> records = store.all("room_records");
            records.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("time")).reversed());
            int count = in.optInt("count", 12);
            int from = (Math.max(1, in.optInt("page", 1)) - 1) * count;
            JSONArray page = new JSONArray();
            for (int i = from; i < records.size() && i < from + count; i++) page.put(records.get(i));
            return ok(new JSONObject().put("list", page));
        });
        server.route(ADMIN + "/record/unread", req -> {
            int unread = 0;
            for (JSONObject record : store.all("room_records")) {
                if (record.optInt("readState") == 0) unread++;
            }
            return ok(new JSONObject().put("total", unread));
        });
        server.route("/uccserver/uccapi/v2/message/meetingsessions", req -> {
            String uid = req.exchange().getRequestHeaders().getFirst("uc_uid");
            long user = uid != null ? Long.parseLong(uid.trim()) : Long.parseLong(String.valueOf(req.param("user_id")).trim());
            List<JSONObject> messages = store.all("messages");
            messages.sort(Comparator.comparingLong(m -> m.optLong("seq")));
            Map<Integer, JSONObject> last = new LinkedHashMap<>();
            Map<Integer, Integer> unread = new LinkedHashMap<>();
            JSONArray groups = new JSONArray();
            for (JSONObject m : messages) {
                JSONObject group = store.get("groups", m.optLong("to_user_id"));
                boolean mine = m.optLong("from_user_id") == user || m.optLong("to_user_id") == user;
                for (int i = 0; group != null && i < group.getJSONArray("member_list").length(); i++) {
                    mine |= group.getJSONArray("member_list").getJSONObject(i).optLong("user_id") == user;
                }
                if (m.optInt("app_id") != 7 || !mine) continue;
                int conversation = m.optInt("conversation");
                if (group != null && !last.containsKey(conversation)) groups.put(group);
                long peer = group != null || m.optLong("from_user_id") == user ? m.optLong("to_user_id") : m.optLong("from_user_id");
                last.put(conversation, ChatEndpoints.pinned(store, user, peer, m));
                unread.merge(conversation, m.optLong("from_user_id") != user && m.optInt("is_read") == 0 ? 1 : 0, Integer::sum);
            }
            JSONArray status = new JSONArray();
            for (Map.Entry<Integer, Integer> e : unread.entrySet()) {
                status.put(new JSONObject().put("conv_id", e.getKey()).put("count", e.getValue()).put("sys_count", 0));
            }
            return ok(new JSONArray().put(new JSONObject().put("msg_list", new JSONArray(last.values()))
                .put("contact_info", new JSONArray()).put("group_info", groups).put("conv_status", status)
                .put("groupat_counts", new JSONObject())));
        });
        server.route(ADMIN + "/record/ackread", req -> {
            JSONArray ids = body(req).optJSONArray("recordIdList");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject record = store.get("room_records", ids.optLong(i));
                if (record != null) record.put("readState", 1);
            }
            return ok(null);
        });
    }

    private static JSONObject body(BackendServer.Request req) throws Exception {
        String text = req.bodyText().trim();
        return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
    }

    private static BackendServer.Response ok(Object data) throws Exception {
        JSONObject out = new JSONObject().put("code", 0);
        if (data != null) out.put("data", data);
        return BackendServer.Response.json(out);
    }
}
