/*
 * The backend stand-in's endpoints for the chat part's lists: the meeting-room administrator's recording records
 * (<cluster>/uniform/admin/record/*). Records are the rows of "room_records" (id, eventId, roomId, roomName, userId,
 * userName, type, action, status, recordState, readState, time), newest first, a page of "count" at a time.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;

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
