/*
 * The backend stand-in's endpoints for the conferences (/uniform/*) part: it keeps conferences, rooms
 * and trip reminders, and answers conference details as iCalendar text, as the app's parser reads them;
 * phone call-outs are kept until hung up; the cloud-conference service's first-conference check and its
 * support page are plain stand-ins. A booked conference gets a discussion group (the "groups" table) for its chat;
 * a conference changed or cancelled through these routes is told to its other attendees over their IM streams
 * (conference update and cancel notices, as the app's conference handlers read them); a conference booked is told
 * to all its attendees, its organizer included (an invite notice).
 */
package backend;

import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ConfCancelContent;
import com.sellelor.imlib.thrift.ConfCancelMessageId;
import com.sellelor.imlib.thrift.ConfInviteMessageId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.IQInviteContent;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.imlib.thrift.UcMessageHead;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class ConfEndpoints {
    private static final String RS = "/uniform/rs";

    private ConfEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.route(RS + "/conferencepc3/CreateReservConference_new", req -> {
            JSONObject conf = save(store, body(req), null);
            notice(server, conf, 0, ConfMessageType.ConfInviteMsg); // every attendee, the organizer included
            return ok(ids(conf));
        });
        server.route(RS + "/conferencepc3/updateReservConference_new", req -> {
            JSONObject in = body(req);
            JSONObject conf = store.get("conferences", in.optLong("eventId"));
            if (conf == null) return code(10404);
            JSONObject answer = ids(save(store, in, conf)).put("updateflag", 1);
            notice(server, conf, userId(req, in), ConfMessageType.ConfUpdateMsg);
            return ok(answer);
        });
        server.route(RS + "/conferencepc3/cancelReservConference_new", req -> {
            JSONObject in = body(req);
            JSONObject conf = store.get("conferences", in.optLong("eventId"));
            if (conf == null) return code(10404);
            conf.put("cancelled", true).put("updateTime", now());
            notice(server, conf, userId(req, in), ConfMessageType.ConfCancelMsg);
            return ok(null);
        });
        server.route(RS + "/conference/forwardConference_new", req -> {
            JSONObject in = body(req);
            JSONObject stored = store.get("conferences", in.optLong("eventId"));
            if (stored == null) return code(10404);
            JSONObject conf = new JSONObject(stored.toString()); // listed again once all the forwarded attendees are in
            JSONArray users = in.optJSONArray("participantsLists");
            for (int i = 0; users != null && i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                addPart(conf, u.optString("user"), "NEEDS-ACTION", "REQ-PARTICIPANT");
            }
            store.put("conferences", conf.getLong("eventId"), conf.put("updateTime", now()));
            notice(server, conf, userId(req, in), ConfMessageType.ConfUpdateMsg);
            return ok(ids(conf));
        });
        server.route(RS + "/conference/processConferenceInvitation", req -> {
            JSONObject in = body(req);
            JSONObject conf = store.get("conferences", in.optLong("eventId"));
            if (conf == null) return code(10404);
            String stat = in.optInt("status") == 1 ? "ACCEPTED" : "DECLINED";
            addPart(conf, String.valueOf(userId(req, in)), stat, "REQ-PARTICIPANT");
            conf.put("updateTime", now());
            return ok(null);
        });
        server.route(RS + "/conference/briefList", req -> {
            JSONObject in = body(req);
            return brief(store, userId(req, in), in.optLong("startTime"), in.optLong("endTime"), 0L);
        });
        server.route(RS + "/conference/changedBriefList", req -> {
            JSONObject in = body(req);
            return brief(store, userId(req, in), 0L, 0L, in.optLong("startTime"));
        });
        server.route(RS + "/conference/getConferenceInfoByIds", req -> {
            JSONArray data = new JSONArray();
            for (String id : body(req).optString("eventIds").split("[;,]")) {
                JSONObject conf = store.get("conferences", id.trim());
                if (conf != null) data.put(new JSONObject().put("eventId", conf.getLong("eventId")).put("content", ical(store, conf)));
            }
            return ok(data);
        });
        // A page of the user's (or the sharing user's) conferences: from startTime on, earliest first (filterAsc), or
        // before endTime, latest first; eventIdFilter is the conference the page goes on from, left out.
        server.route(RS + "/conference/getConferenceList", req -> {
            JSONObject in = body(req);
            int user = in.optInt("shareUserId") > 0 ? in.optInt("shareUserId") : userId(req, in);
            boolean asc = in.optBoolean("filterAsc");
            long start = in.optLong("startTime");
            long end = in.optLong("endTime");
            List<JSONObject> page = new ArrayList<>();
            for (JSONObject conf : store.all("conferences")) {
                long s = conf.getLong("startTime");
                boolean inRange = asc ? s >= start && (end <= 0 || s <= end) : end <= 0 || s < end;
                if (isMine(conf, user) && !conf.optBoolean("cancelled") && inRange && conf.getLong("eventId") != in.optLong("eventIdFilter")) page.add(conf);
            }
            page.sort(Comparator.comparingLong((JSONObject c) -> (asc ? 1 : -1) * c.optLong("startTime")));
            JSONArray data = new JSONArray();
            for (int i = 0; i < page.size() && i < in.optInt("limit", 12); i++) {
                data.put(new JSONObject().put("eventId", page.get(i).getLong("eventId")).put("content", ical(store, page.get(i))));
            }
            return ok(data);
        });
        // The rooms of a conference (or those asked for by id), as device/all gives them.
        server.route(RS + "/conference/device/listbyeventid", req -> {
            JSONObject in = body(req);
            JSONObject conf = store.get("conferences", in.optLong("eventId"));
            JSONArray ids = in.optJSONArray("roomIdList");
            JSONArray rooms = new JSONArray();
            for (JSONObject room : store.all("rooms")) {
                boolean asked = false;
                for (int i = 0; ids != null && i < ids.length(); i++) asked |= ids.getLong(i) == room.getLong("id");
                if (asked || (ids == null && conf != null && hasRoom(conf, room.getLong("id")))) {
                    rooms.put(new JSONObject(room.toString()).put("busyState", 1));
                }
            }
            return ok(rooms);
        });
        server.route(RS + "/conference/recurrence/all", req -> {
            int user = userId(req, body(req));
            JSONArray data = new JSONArray();
            for (JSONObject conf : store.all("conferences")) {
                if (conf.has("cycleRole") && isMine(conf, user)) data.put(new JSONObject().put("content", ical(store, conf)));
            }
            return ok(data);
        });
        // The users who share their calendars with the caller (a share row: the sharing userId, the shareTo user).
        server.route(RS + "/conference/getShareList", req -> {
            int caller = userId(req, body(req));
            JSONArray users = new JSONArray();
            for (JSONObject share : store.all("shares")) {
                if (share.optInt("shareTo") == caller) users.put(share.getInt("userId"));
            }
            return ok(users);
        });
        server.route(RS + "/conference/getlink", req -> {
            JSONObject conf = store.get("conferences", body(req).optLong("eventId"));
            if (conf == null) return code(10404);
            // The link's path is the environment's number, then the key (the event id), as the app's short-link parser reads it.
            return ok(new JSONObject().put("url", server.url() + "/1/" + conf.getLong("eventId")).toString());
        });
        server.route(RS + "/conference/checkjoin", req -> {
            JSONObject conf = store.get("conferences", body(req).optLong("eventId"));
            return conf == null || conf.optBoolean("cancelled") ? code(10404) : ok(null);
        });
        server.route(RS + "/conference/getConferenceInfoByKey", req -> {
            JSONObject conf = store.get("conferences", body(req).optString("ukey"));
            if (conf == null) return code(10404);
            return ok(new JSONObject().put("conferenceId", String.valueOf(conf.getInt("conferenceid")))
                .put("pcode", conf.getString("pcode2")).put("hostId", conf.optInt("hostId")).toString());
        });
        server.route(RS + "/conference/remind/create", req -> {
            JSONObject in = body(req);
            JSONObject conf = store.get("conferences", in.optLong("eventId"));
            if (conf == null) return code(10404);
            JSONObject remind = new JSONObject().put("originLat", in.optDouble("originLat")).put("originLng", in.optDouble("originLng"))
                .put("originDesc", in.optString("originDesc")).put("destDesc", conf.optString("location"))
                .put("destLat", address(conf).optDouble("latitude", 0)).put("destLng", address(conf).optDouble("longitude", 0));
            remind.put("duration", travelSeconds(remind));
            store.put("reminds", in.optLong("eventId"), remind);
            return ok(remind.toString());
        });
        server.route(RS + "/conference/remind/detail", req -> {
            JSONObject remind = store.get("reminds", body(req).optLong("eventId"));
            return remind == null ? code(10404) : ok(remind);
        });
        server.route(RS + "/conferencepc3/ice2pg", req -> {
            JSONArray parties = body(req).optJSONArray("partyList");
            JSONArray data = new JSONArray();
            for (int i = 0; parties != null && i < parties.length(); i++) {
                String responseId = String.valueOf(store.nextId());
                // The party being called, kept until it is hung up (Store table "callouts", key: its responseId).
                store.put("callouts", responseId, new JSONObject(parties.getJSONObject(i).toString()).put("billingCode", body(req).optString("billingCode")));
                data.put(new JSONObject().put("phone", parties.getJSONObject(i).optString("phone")).put("responseId", responseId));
            }
            return ok(data);
        });
        server.route(RS + "/conferencepc3/getPhoneAccessNum", req -> ok(new JSONObject().put("accessNum", body(req).optString("phone"))));
        server.route(RS + "/conferencepc3/hangupParty", req -> {
            JSONArray parties = body(req).optJSONArray("partyList");
            for (int i = 0; parties != null && i < parties.length(); i++) store.remove("callouts", parties.optString(i));
            return ok(null);
        });
        server.route(RS + "/confsummary/list", req -> {
            JSONObject in = body(req);
            JSONArray data = new JSONArray();
            for (JSONObject summary : store.all("summaries")) {
                if (summary.optLong("eventId") == in.optLong("eventId")) data.put(summary);
            }
            return ok(data);
        });
        server.route(RS + "/confsummary/deleteFile", req -> {
            JSONObject in = body(req);
            if (store.remove("summaries", in.optLong("summaryId")) == null) return code(10404);
            JSONArray left = new JSONArray();
            for (JSONObject summary : store.all("summaries")) {
                if (summary.optLong("eventId") == in.optLong("eventId")) left.put(summary);
            }
            return ok(left);
        });
        // The API token the app asks for after sign-in with the account's password (sent encrypted, as at sign-in).
        server.route("/uccserver/uccapi/user/authorize", req -> {
            JSONObject account = store.get("accounts", String.valueOf(req.param("user_account")));
            if (account == null) return code(10144);
            String password = String.valueOf(req.param("password"));
            if ("1".equals(req.param("encrypt"))) password = LoginEndpoints.decrypt(account.getString("user_account"), password);
            if (!account.getString("password").equals(password)) return code(10135);
            String token = java.util.UUID.randomUUID().toString();
            store.put("tokens", token, new JSONObject().put("user_id", account.getLong("user_id")));
            return ok(new JSONArray().put(new JSONObject().put("access_token", token).put("token_type", "bearer")
                .put("refresh_token", java.util.UUID.randomUUID().toString()).put("expires_in", 7200).put("scope", "all")));
        });
        // What else the app loads at sign-in: whether the user is signed in on a desktop client (no such clients here).
        server.route("/uccserver/uccapi/user/miscdata", req -> ok(new JSONObject()
            .put("device_online_status", new JSONObject().put("pc_status", 0).put("mac_status", 0))));
        // The cloud-conference service (the login's cloud_conf_service): whether the user's only conference is the one just booked.
        server.route("/confservice/account/firstConference", req -> {
            int user = body(req).optInt("userId");
            int hosted = 0;
            for (JSONObject conf : store.all("conferences")) {
                if (conf.optInt("hostId") == user && !conf.optBoolean("cancelled")) hosted++;
            }
            return BackendServer.Response.json(new JSONObject().put("status", 0)
                .put("result", new JSONObject().put("isFirstConference", hosted == 1 ? 1 : 0)));
        });
        server.route("/survey/apply.html", req -> BackendServer.Response.bytes("text/html; charset=utf-8",
            "<html><body><p>Help with your first conference: we will call the number you gave.</p></body></html>"
                .getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        server.route(RS + "/confsummary/viewConfSummary", req -> {
            JSONObject summary = store.get("summaries", body(req).optLong("summaryId"));
            return summary == null ? code(10404) : ok(summary);
        });
        server.route(RS + "/conference/device/all", req -> {
            JSONObject in = body(req);
            JSONArray rooms = new JSONArray();
            for (JSONObject room : store.all("rooms")) {
                boolean busy = booked(store, "room", room.getInt("id"), in.optLong("startTime"), in.optLong("endTime"),
                    in.optLong("exceptEventId")).length() > 0;
                rooms.put(new JSONObject(room.toString()).put("busyState", busy ? 1 : 0));
            }
            return ok(rooms);
        });
        server.route(RS + "/conference/busyfree/list", req -> {
            JSONObject in = body(req);
            JSONObject data = new JSONObject().put("user", new JSONObject()).put("room", new JSONObject());
            for (String kind : new String[]{"user", "room"}) {
                JSONArray ids = in.optJSONArray(kind + "List");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    data.getJSONObject(kind).put(ids.get(i).toString(), booked(store, kind, ids.getLong(i),
                        in.optLong("startTime"), in.optLong("endTime"), in.optLong("exceptEventId")));
                }
            }
            return ok(data);
        });
        server.route("/uniform/room/listByOrgId", req -> {
            JSONArray rooms = new JSONArray();
            long orgId = body(req).optLong("orgId");
            for (JSONObject room : store.all("videoRooms")) {
                if (room.optLong("orgId") == orgId) rooms.put(room);
            }
            return ok(rooms);
        });
        server.route("/uniform/room/check", req -> {
            JSONObject room = store.get("videoRooms", body(req).optString("roomId"));
            return room == null ? code(10404) : ok(new JSONArray().put(room.optInt("status")).put(room.optInt("maxMembers")));
        });
        server.route("/uniform/room/checkPassword", req -> {
            JSONObject in = body(req);
            JSONObject room = store.get("videoRooms", in.optString("roomId"));
            if (room == null) return code(10404);
            return ok(new JSONObject().put("result", room.optString("password").equals(in.optString("roomPassword")) ? 1 : 0));
        });
        server.route("/uniform/exchange/setExchangeBindingInfo", req -> {
            JSONObject in = body(req);
            // The app sends the binding device's client id under "resId" and the account's config under "bindingData".
            if (in.optInt("status") == 1) {
                store.put("exchangeBindings", in.optInt("userId"), new JSONObject().put("account", in.optString("resId"))
                    .put("config", in.optString("bindingData")).put("bindTime", now()));
            } else {
                store.remove("exchangeBindings", in.optInt("userId"));
            }
            return ok(null);
        });
        server.route("/uniform/exchange/getExchangeBindingInfo", req -> {
            JSONObject binding = store.get("exchangeBindings", body(req).optInt("userId"));
            return binding == null ? code(10404) : ok(binding);
        });
        server.route("/uniform/exchange/setExchangeSyncInfo", req -> {
            JSONObject sync = body(req).getJSONObject("externalSyncInfo");
            for (java.util.Iterator<String> it = sync.keys(); it.hasNext(); ) {
                String eventId = it.next();
                store.put("exchangeSync", eventId, new JSONObject().put("eventId", Long.parseLong(eventId))
                    .put("externalId", sync.getString(eventId)).put("syncTime", now()).put("sourceType", 30));
            }
            return ok(null);
        });
        server.route("/uniform/exchange/getExchangeSyncInfo", req -> {
            JSONArray ids = body(req).optJSONArray("eventIds");
            JSONArray data = new JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject sync = store.get("exchangeSync", ids.getLong(i));
                if (sync != null) data.put(sync);
            }
            return ok(data);
        });
        server.route("/uniform/exchange/getEventIdsByExternalIds", req -> {
            JSONArray externalIds = body(req).optJSONArray("externalIds");
            JSONArray data = new JSONArray();
            for (JSONObject sync : store.all("exchangeSync")) {
                for (int i = 0; externalIds != null && i < externalIds.length(); i++) {
                    if (externalIds.getString(i).equals(sync.optString("externalId"))) data.put(new JSONObject().put("eventId", sync.getLong("eventId")));
                }
            }
            return ok(data);
        });
    }

    /** The conferences a user attends, or a room is booked for, that overlap a time range. */
    private static JSONArray booked(Store store, String kind, long id, long start, long end, long exceptEventId) throws Exception {
        JSONArray busy = new JSONArray();
        for (JSONObject conf : store.all("conferences")) {
            long s = conf.getLong("startTime");
            long e = s + conf.optLong("length") * 60L;
            if (conf.optBoolean("cancelled") || conf.getLong("eventId") == exceptEventId || s >= end || e <= start) continue;
            boolean hit = "user".equals(kind) ? isMine(conf, (int) id) : hasRoom(conf, id);
            if (hit) {
                busy.put(new JSONObject().put("eventId", conf.getLong("eventId")).put("title", conf.optString("title"))
                    .put("startTime", s).put("endTime", e).put("createTime", conf.getLong("createTime"))
                    .put("updateTime", conf.getLong("updateTime")).put("lastModified", conf.optInt("hostId"))); // the app reads a room booking's host there
            }
        }
        return busy;
    }

    private static JSONObject address(JSONObject conf) {
        JSONObject address = conf.optJSONObject("address");
        return address != null ? address : new JSONObject();
    }

    private static boolean hasRoom(JSONObject conf, long roomId) throws Exception {
        JSONArray rooms = conf.optJSONArray("composeRoomList");
        for (int i = 0; rooms != null && i < rooms.length(); i++) {
            if (rooms.getJSONObject(i).optLong("roomId") == roomId) return true;
        }
        return false;
    }

    /** Travel time at 30 km/h over the great-circle distance between the origin and the conference. */
    private static long travelSeconds(JSONObject remind) throws Exception {
        double lat1 = Math.toRadians(remind.getDouble("originLat"));
        double lat2 = Math.toRadians(remind.getDouble("destLat"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(remind.getDouble("destLng") - remind.getDouble("originLng"));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double meters = 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return Math.round(meters / (30000.0 / 3600.0));
    }

    /** Creates a conference, or updates the one given, from the app's booking parameters. */
    private static JSONObject save(Store store, JSONObject in, JSONObject conf) throws Exception {
        long now = now();
        if (conf == null) {
            long eventId = store.nextId();
            conf = new JSONObject().put("eventId", eventId).put("conferenceid", (int) store.nextId())
                .put("pcode1", String.valueOf(10000000 + eventId)).put("pcode2", String.valueOf(20000000 + eventId))
                .put("billingcode", (int) eventId).put("hostId", in.optInt("userId")).put("createTime", now)
                .put("parts", new JSONArray());
            addPart(conf, String.valueOf(in.optInt("userId")), "ACCEPTED", "CHAIR");
        }
        for (String key : new String[]{"title", "location", "summary", "startTime", "length", "timezone", "wholeType",
            "cycleRole", "repeatEndDate", "repeatCount", "groupId", "composeRoomList", "isGnet", "allowHardVideo", "allowBox"}) {
            if (in.has(key)) conf.put(key, in.get(key));
        }
        if (in.has("extrasInfo")) {
            // The app sends the address JSON with its quotes escaped.
            String extras = in.getString("extrasInfo").replace("\\\"", "\"").replace("\\\\", "\\");
            if (extras.startsWith("{")) conf.put("address", new JSONObject(extras).optJSONObject("address"));
        }
        String parts = in.optString("participantsLists");
        for (String user : parts.isEmpty() ? new String[0] : parts.split(";")) {
            addPart(conf, user, "NEEDS-ACTION", "REQ-PARTICIPANT");
        }
        if (!conf.has("groupId")) {
            // The conference's discussion group, with its host and attendees, in the chat part's group shape.
            long groupId = store.nextId();
            JSONArray members = new JSONArray();
            JSONArray users = conf.getJSONArray("parts");
            for (int i = 0; i < users.length(); i++) {
                String user = users.getJSONObject(i).getString("user");
                if (user.matches("\\d+")) members.put(new JSONObject().put("user_id", Long.parseLong(user)).put("join_time", now).put("join_state", 0));
            }
            store.put("groups", groupId, new JSONObject().put("group_id", groupId).put("group_name", conf.optString("title"))
                .put("name_flag", 1).put("is_display", 0).put("group_status", 0).put("admin_id", conf.optInt("hostId"))
                .put("created", now * 1000L).put("member_list", members).put("member_count", members.length()));
            conf.put("groupId", groupId);
        }
        return store.put("conferences", conf.getLong("eventId"), conf.put("updateTime", now)); // listed once it is whole
    }

    /**
     * Tells the IM stream of each attendee other than the one who made the change that a conference was booked, changed
     * or cancelled: a conference invite or update (IQInvite) or cancel notice carrying its iCalendar, from the
     * conference's host.
     */
    private static void notice(BackendServer server, JSONObject conf, int actor, ConfMessageType type) throws Exception {
        boolean cancelled = type == ConfMessageType.ConfCancelMsg;
        String icalendar = ical(server.store, conf);
        int start = (int) conf.getLong("startTime");
        UcMessageBody body = new UcMessageBody();
        if (cancelled) {
            body.setConfCancel(new ConfCancelContent().setEventId(conf.getLong("eventId")).setStartTime(start).setOriStartTime(start)
                .setIcalendar(icalendar));
        } else {
            body.setConfInvite(new IQInviteContent().setEventId(conf.getLong("eventId")).setStartTime(start)
                .setHostId(conf.optInt("hostId")).setGroupID(conf.optInt("groupId")).setIcalendar(icalendar));
        }
        TBinaryProtocol.Factory protocol = new TBinaryProtocol.Factory();
        byte[] bytes = new TSerializer(protocol).serialize(body);
        JSONArray parts = conf.getJSONArray("parts");
        for (int i = 0; i < parts.length(); i++) {
            String user = parts.getJSONObject(i).getString("user");
            if (!user.matches("\\d+") || Integer.parseInt(user) == actor) continue;
            UcMessageHead head = new UcMessageHead();
            head.setId((int) server.store.nextId());
            head.appid = (short) AppId.AppMeeting.getValue();
            head.protocoltype = (byte) type.getValue();
            head.protocolid = (short) (cancelled ? ConfCancelMessageId.DefaultId.getValue() : ConfInviteMessageId.IQInvite.getValue());
            head.from = new JID(conf.optInt("hostId"), 1, 0);
            head.to = new JID(Integer.parseInt(user), 1, 0);
            head.seq = server.store.nextId();
            head.timestamp = System.currentTimeMillis();
            head.setConversation(conf.optInt("groupId"));
            ImEndpoints.push(server, Integer.parseInt(user), ImEndpoints.frame(head, bytes));
        }
    }

    private static void addPart(JSONObject conf, String user, String stat, String role) throws Exception {
        JSONArray parts = conf.getJSONArray("parts");
        for (int i = 0; i < parts.length(); i++) {
            JSONObject p = parts.getJSONObject(i);
            if (p.getString("user").equals(user)) {
                if (!"NEEDS-ACTION".equals(stat)) p.put("stat", stat);
                return;
            }
        }
        parts.put(new JSONObject().put("user", user).put("stat", stat).put("role", role));
    }

    private static boolean isMine(JSONObject conf, int user) throws Exception {
        JSONArray parts = conf.getJSONArray("parts");
        for (int i = 0; i < parts.length(); i++) {
            if (parts.getJSONObject(i).getString("user").equals(String.valueOf(user))) return true;
        }
        return false;
    }

    /** The user's conferences in a time range, or those changed since a time. */
    private static BackendServer.Response brief(Store store, int user, long start, long end, long changedSince) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject conf : store.all("conferences")) {
            long s = conf.getLong("startTime");
            long e = s + conf.optLong("length") * 60L;
            boolean inRange = changedSince > 0 ? conf.getLong("updateTime") >= changedSince
                : conf.has("cycleRole") || (s < end && e > start);
            if (isMine(conf, user) && inRange) {
                list.put(new JSONObject().put("eventId", conf.getLong("eventId")).put("startTime", s).put("endTime", e)
                    .put("createTime", conf.getLong("createTime")).put("updateTime", conf.getLong("updateTime")));
            }
        }
        return ok(new JSONObject().put("curTime", now()).put("list", list));
    }

    /** One conference as an iCalendar VEVENT with the X-WR-* properties the app reads. */
    static String ical(Store store, JSONObject conf) throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long start = conf.getLong("startTime");
        long end = start + conf.optLong("length") * 60L;
        List<String> lines = new ArrayList<>();
        lines.add("BEGIN:VCALENDAR");
        lines.add("VERSION:2.0");
        lines.add("PRODID:-//backend stand-in//EN");
        lines.add("BEGIN:VEVENT");
        lines.add("UID:" + conf.getLong("eventId"));
        lines.add("DTSTAMP:" + utc.format(new Date(conf.getLong("updateTime") * 1000L)));
        lines.add("DTSTART:" + utc.format(new Date(start * 1000L)));
        lines.add("DTEND:" + utc.format(new Date(end * 1000L)));
        // The app reads CREATED as the time of the conference's last change.
        lines.add("CREATED:" + utc.format(new Date(conf.getLong("updateTime") * 1000L)));
        lines.add("SUMMARY:" + text(conf.optString("title")));
        lines.add("DESCRIPTION:" + text(conf.optString("summary")));
        lines.add("LOCATION:" + text(conf.optString("location")));
        lines.add("STATUS:" + (conf.optBoolean("cancelled") ? "CANCELLED" : "CONFIRMED"));
        if (conf.has("cycleRole")) {
            JSONObject rule = new JSONObject(conf.get("cycleRole").toString());
            StringBuilder rrule = new StringBuilder("RRULE:FREQ=" + rule.optString("frequency").toUpperCase(Locale.US));
            rrule.append(";INTERVAL=").append(Math.max(1, rule.optInt("interval")));
            if (!rule.optString("byday").isEmpty()) rrule.append(";BYDAY=").append(rule.optString("byday"));
            if (!rule.optString("bymonthday").isEmpty()) rrule.append(";BYMONTHDAY=").append(rule.optString("bymonthday"));
            if (conf.optLong("repeatEndDate") > 0) {
                rrule.append(";UNTIL=").append(utc.format(new Date(conf.getLong("repeatEndDate") * 1000L)));
            }
            lines.add(rrule.toString());
        }
        lines.add("X-WR-EVENTID:" + conf.getLong("eventId"));
        lines.add("X-WR-CONFERENCEID:" + conf.optInt("conferenceid"));
        lines.add("X-WR-HOSTID:" + conf.optInt("hostId"));
        lines.add("X-WR-CONFHOSTID:" + conf.optInt("hostId")); // the host on the conference server, which knows the same user ids
        for (JSONObject account : store.all("accounts")) {
            if (account.optLong("user_id") == conf.optInt("hostId")) lines.add("X-WR-HOSTNAME:" + text(account.optString("display_name")));
        }
        lines.add("X-WR-BILLINGCODE:" + conf.optInt("billingcode"));
        lines.add("X-WR-PCODE1:" + conf.optString("pcode1"));
        lines.add("X-WR-PCODE2:" + conf.optString("pcode2"));
        lines.add("X-WR-WHOLETYPE:" + conf.optInt("wholeType"));
        lines.add("X-WR-ISGNET:" + conf.optInt("isGnet"));
        lines.add("X-WR-ALLOWHARDVIDEO:" + conf.optInt("allowHardVideo"));
        lines.add("X-WR-ALLOWBOX:" + conf.optInt("allowBox"));
        if (conf.has("groupId")) lines.add("X-WR-GROUP-ID:" + conf.optInt("groupId"));
        if (conf.optJSONObject("address") != null) {
            lines.add("X-WR-EXTRASINFO:" + URLEncoder.encode(new JSONObject().put("address", conf.getJSONObject("address")).toString(), "UTF-8"));
        }
        JSONArray parts = conf.getJSONArray("parts");
        for (int i = 0; i < parts.length(); i++) {
            JSONObject p = parts.getJSONObject(i);
            lines.add("ATTENDEE;CN=" + p.getString("user") + ";PARTSTAT=" + p.getString("stat") + ";ROLE="
                + p.getString("role") + ":mailto:" + p.getString("user") + "@backend.invalid");
        }
        lines.add("END:VEVENT");
        lines.add("END:VCALENDAR");
        return String.join("\r\n", lines) + "\r\n";
    }

    private static String text(String s) {
        return s.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
    }

    private static JSONObject ids(JSONObject conf) throws Exception {
        return new JSONObject().put("conferenceid", conf.getInt("conferenceid")).put("eventid", conf.getLong("eventId"))
            .put("pcode1", conf.getString("pcode1")).put("pcode2", conf.getString("pcode2"))
            .put("billingcode", conf.optInt("billingcode")).put("groupId", conf.optInt("groupId")).put("confHostId", conf.optInt("hostId"));
    }

    private static JSONObject body(BackendServer.Request req) throws Exception {
        String text = req.bodyText().trim();
        return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
    }

    private static int userId(BackendServer.Request req, JSONObject in) throws Exception {
        if (in.has("userId")) return in.optInt("userId");
        List<String> header = req.headers.get("User-Id");
        return header == null || header.isEmpty() ? 0 : Integer.parseInt(header.get(0));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static BackendServer.Response ok(Object data) throws Exception {
        JSONObject out = new JSONObject().put("code", 0);
        if (data != null) out.put("data", data);
        return BackendServer.Response.json(out);
    }

    private static BackendServer.Response code(int code) throws Exception {
        return BackendServer.Response.json(new JSONObject().put("code", code));
    }
}
